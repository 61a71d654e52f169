/*
 * Implements --delete: reads the numeric --user-id and asks UsersApi to delete that user.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.UsersApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiDeleteHandler extends AbstractUsersApiHandler<Void> {

    public static final String DELETE_OPTION = "--delete";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiDeleteHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        // The id is parsed after client setup but before the request, so a bad id fails without
        // sending the delete request.
        final Long userId = getUserId(args, commandLineHelper);
        try {
            // Nothing is printed on success; a failed call shows up only as the RuntimeException
            // below.
            usersApi.deleteUser(userId);
        } catch (ApiException ex) {
            throw new RuntimeException("Exception when calling UsersApi#delete.", ex);
        }
        return null;
    }

}
