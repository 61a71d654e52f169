/*
 * Implements --create: reads a User from the --user JSON, sends it to the server through
 * UsersApi.createUser and prints the returned record as a one-row table.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.User;
import io.swagger.client.model.UserView;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiCreateHandler extends AbstractUsersApiHandler<Void> {

    public static final String CREATE_OPTION = "--create";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiCreateHandler.class);

    UsersApiCreateHandler() {
        super();
    }

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        final User user = getUser(args, commandLineHelper);
        try {
            final UserView createdUser = usersApi.createUser(user);
            // The single result is wrapped in a list so the shared table printer adds the header
            // row.
            formatOutput(Arrays.asList(createdUser));
        } catch (ApiException ex) {
            // ApiException is checked, so it is rethrown unchecked and, since Main does not catch
            // it, ends the program.
            throw new RuntimeException("Exception when calling UsersApi#create.", ex);
        }
        return null;
    }

}
