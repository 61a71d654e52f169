/*
 * Implements --update: reads a full User from the --user JSON, sends it to UsersApi.updateUser and
 * prints the updated record.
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

public class UsersApiUpdateHandler extends AbstractUsersApiHandler<Void> {

    public static final String UPDATE_OPTION = "--update";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiUpdateHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        final User user = getUser(args, commandLineHelper);
        try {
            // The target id comes from the JSON's own id field rather than from --user-id, so the
            // JSON must carry the id of the user to change; for example, {"id": 7, ...} updates
            // user 7.
            final UserView updatedUser = usersApi.updateUser(user.getId(), user);
            formatOutput(Arrays.asList(updatedUser));
        } catch (ApiException ex) {
            throw new RuntimeException("Exception when calling UsersApi#update.", ex);
        }
        return null;
    }

}
