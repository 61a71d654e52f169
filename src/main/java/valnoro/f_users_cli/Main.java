/*
 * Entry point of the command-line client: it maps each command option to its handler, runs the
 * first command found in the arguments, and prints usage text when none is found. Each handler
 * does all of its own client setup, argument reading and output, so main only chooses which one
 * runs. A RuntimeException thrown by a handler is not caught here and ends the program.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;
import valnoro.f_cmd.CommandLineOptionHandler;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {

    private static final String OR_ARGUMENT_SEPARATOR = " | ";
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);

    private Main() {
        // direct instantiation not permitted - only to run
    }

    public static void main(String[] args) {
        final CommandLineHelper commandLineHelper
                = new CommandLineHelper();
        // Keyed by the exact option string, such as "--find-all"; setupHandlers must fill it
        // before handle looks anything up.
        final Map<String, CommandLineOptionHandler> optionHandlers
                = new HashMap<>();
        setupHandlers(optionHandlers);
        final boolean handled = handle(args, commandLineHelper, optionHandlers);
        // handled stays false when no option key matches a registered command.
        if (!handled) {
            usage();
        }
    }

    private static boolean handle(final String[] args,
            final CommandLineHelper commandLineHelper,
            final Map<String, CommandLineOptionHandler> optionHandlers) {
        boolean handled = false;
        // Options are checked in the order getOptionKeys returns them; keys with no registered
        // handler, such as --target or --user, are skipped.
        for (String option : commandLineHelper.getOptionKeys(args)) {
            final CommandLineOptionHandler handler = optionHandlers.get(option);
            if (handler != null) {
                handler.handle(args, commandLineHelper);
                handled = true;
                // Only one command runs per invocation: with "--delete --find-all", whichever
                // option the helper lists first wins.
                break;
            }
        }
        return handled;
    }

    private static void setupHandlers(
            final Map<String, CommandLineOptionHandler> optionHandlers) {
        optionHandlers.put(UsersApiCreateHandler.CREATE_OPTION,
                new UsersApiCreateHandler());
        optionHandlers.put(UsersApiUpdateHandler.UPDATE_OPTION,
                new UsersApiUpdateHandler());
        optionHandlers.put(UsersApiFindAllHandler.FIND_ALL_OPTION,
                new UsersApiFindAllHandler());
        optionHandlers.put(UsersApiFindByIdHandler.FIND_BY_ID_OPTION,
                new UsersApiFindByIdHandler());
        optionHandlers.put(UsersApiDeleteHandler.DELETE_OPTION,
                new UsersApiDeleteHandler());
        optionHandlers.put(UsersApiUpdatePasswordHandler.UPDATE_PASSWORD_OPTION,
                new UsersApiUpdatePasswordHandler());
        optionHandlers.put(UsersApiCurrentUserHandler.CURRENT_OPTION,
                new UsersApiCurrentUserHandler());
    }

    private static void usage() {
        // Prints a single line such as "Usage: --create --user user_json | --find-by-id --user-id
        // id | --find-all | ...".
        System.out.println("Usage: "
                + UsersApiCreateHandler.CREATE_OPTION + " " + UsersApiCreateHandler.USER_OPTION
                + UsersApiCreateHandler.USER_JSON_ARGUMENT
                + OR_ARGUMENT_SEPARATOR
                + UsersApiFindByIdHandler.FIND_BY_ID_OPTION + " " + UsersApiFindByIdHandler.USER_ID_OPTION
                + UsersApiFindByIdHandler.ID_ARGUMENT
                + OR_ARGUMENT_SEPARATOR
                + UsersApiFindAllHandler.FIND_ALL_OPTION
                + OR_ARGUMENT_SEPARATOR
                + UsersApiUpdateHandler.UPDATE_OPTION + " " + UsersApiUpdateHandler.USER_OPTION
                + UsersApiUpdateHandler.USER_JSON_ARGUMENT
                + OR_ARGUMENT_SEPARATOR
                + UsersApiDeleteHandler.DELETE_OPTION + " " + UsersApiDeleteHandler.USER_ID_OPTION
                + UsersApiDeleteHandler.ID_ARGUMENT
        );
    }

}
