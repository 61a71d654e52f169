/*
 * Implements --find-all: fetches every user the UsersApi returns and prints them as a table.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;

import io.swagger.client.ApiException;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.UserView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersApiFindAllHandler extends AbstractUsersApiHandler<Void> {

    public static final String FIND_ALL_OPTION = "--find-all";

    private static final Logger LOGGER
            = LoggerFactory.getLogger(UsersApiFindAllHandler.class);

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {

        final UsersApi usersApi = setupUsersApi(args, commandLineHelper);

        try {
            final List<UserView> users = usersApi.getUsers();
            // An empty list prints only the header row; rows follow the order of the returned
            // list.
            formatOutput(users);
        } catch (ApiException ex) {
            // The checked ApiException is rethrown unchecked, with the findAll operation named in
            // its message.
            throw new RuntimeException("Exception when calling UsersApi#findAll.", ex);
        }
        return null;
    }

}
