/*
 * Implements --update-password: reads a numeric --user-id and a new password, then asks UsersApi
 * to set that user's password; nothing is printed on success.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.UsersApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiUpdatePasswordHandler extends AbstractUsersApiHandler<Void> {

    public static final String UPDATE_PASSWORD_OPTION = "--update-password";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiUpdatePasswordHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        final Long userId = getUserId(args, commandLineHelper);
        // The new password comes from --new-password through the helper's password lookup,
        // separate from the login password used for basic auth.
        final String newPassword = getNewPassword(args, commandLineHelper);
        try {
            usersApi.updateUserPassword(userId, newPassword);
        } catch (ApiException ex) {
            throw new RuntimeException("Exception when calling UsersApi#updatePassword.", ex);
        }
        return null;
    }

}
