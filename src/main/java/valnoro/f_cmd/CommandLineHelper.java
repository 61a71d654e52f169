package valnoro.f_cmd;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads options of the form "--name value" from the arguments, and asks on the console for the
 * credentials that are not given.
 */
public class CommandLineHelper {

    private static final String OPTION_PREFIX = "--";
    private static final String USERNAME_OPTION = "--username";
    private static final String PASSWORD_OPTION = "--password";

    private BufferedReader input;

    /**
     * The arguments that are options, in the order given.
     */
    public List<String> getOptionKeys(final String[] args) {
        final List<String> optionKeys = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith(OPTION_PREFIX)) {
                optionKeys.add(arg);
            }
        }
        return optionKeys;
    }

    public boolean hasOption(final String option, final String[] args) {
        return Arrays.asList(args).contains(option);
    }

    /**
     * The argument after the option, or null when the option is absent or last.
     */
    public String getOptionValue(final String option, final String[] args) {
        final int index = Arrays.asList(args).indexOf(option);
        if (index < 0 || index + 1 >= args.length) {
            return null;
        }
        return args[index + 1];
    }

    public String getUsername(final String[] args) {
        if (hasOption(USERNAME_OPTION, args)) {
            return getOptionValue(USERNAME_OPTION, args);
        }
        return readLine("Username: ");
    }

    public String getPassword(final String[] args) {
        return getPassword(PASSWORD_OPTION, "Password: ", args);
    }

    /**
     * The option's value, else asks with the label and reads without echo on the console, or a
     * line of standard input when there is no console.
     */
    public String getPassword(final String option, final String label,
            final String[] args) {
        if (hasOption(option, args)) {
            return getOptionValue(option, args);
        }
        final Console console = System.console();
        if (console == null) {
            return readLine(label);
        }
        final char[] password = console.readPassword(label);
        return password == null ? null : new String(password);
    }

    private String readLine(final String label) {
        System.out.print(label);
        System.out.flush();
        if (input == null) {
            input = new BufferedReader(new InputStreamReader(System.in));
        }
        try {
            return input.readLine();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

}
