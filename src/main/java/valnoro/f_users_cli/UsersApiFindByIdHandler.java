/*
 * Implements --find-by-id: reads the numeric --user-id, fetches that one user through
 * UsersApi.getUser and prints it as a one-row table.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.UserView;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiFindByIdHandler extends AbstractUsersApiHandler<Void> {

    public static final String FIND_BY_ID_OPTION = "--find-by-id";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiFindByIdHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        // Uses the same --user-id option as delete and update-password, parsed by the shared
        // getUserId.
        final Long userId = getUserId(args, commandLineHelper);
        try {
            final UserView user = usersApi.getUser(userId);
            // Wrapping the single UserView in a list reuses the table printer, header included.
            formatOutput(Arrays.asList(user));
        } catch (ApiException ex) {
            throw new RuntimeException("Exception when calling UsersApi#findById.", ex);
        }
        return null;
    }

}
