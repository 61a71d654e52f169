/*
 * Implements --current: asks the MeApi client for the current user and prints it as a one-row
 * table. It takes no user id or JSON, so the result depends only on the configured client, chiefly
 * its basic-auth credentials.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.MeApi;
import io.swagger.client.model.UserView;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiCurrentUserHandler extends AbstractUsersApiHandler<Void> {

    public static final String CURRENT_OPTION = "--current";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiCurrentUserHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        // MeApi, not UsersApi, is set up here, with the same certificate, credential and target
        // options.
        final MeApi meApi = setupMeApi(args, commandLineHelper);

        try {
            final UserView user = meApi.getCurrentUser();
            formatOutput(Arrays.asList(user));
        } catch (ApiException ex) {
            throw new RuntimeException("Exception when calling UsersApi#current.", ex);
        }
        return null;
    }

}
