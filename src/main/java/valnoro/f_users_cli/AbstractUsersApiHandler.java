/*
 * Shared base for the user commands: it builds ready-to-use generated API clients and converts
 * command-line values and server results. setupUsersApi and setupMeApi each create a fresh client
 * and pass its ApiClient through three option handlers in turn (CA certificate, basic-auth
 * credentials, base path), each of which mutates that same ApiClient. Subclasses then read their
 * inputs with getUser, getUserId or getNewPassword, call the API, and print the returned UserView
 * records as one fixed-width table through formatOutput.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;
import valnoro.f_cmd.CommandLineOptionHandler;

import io.swagger.client.JSON;
import io.swagger.client.api.MeApi;
import io.swagger.client.api.UsersApi;
import io.swagger.client.auth.HttpBasicAuth;
import io.swagger.client.model.User;
import io.swagger.client.model.UserView;

import java.util.List;

public abstract class AbstractUsersApiHandler<T> implements CommandLineOptionHandler<T> {

    public static final String USER_OPTION = "--user";
    public static final String USER_ID_OPTION = "--user-id";
    public static final String NEW_PASSWORD_OPTION = "--new-password";

    /**
     * The leading spaces are deliberate: the usage text appends these placeholders straight after
     * an option name, giving "--user user_json".
     */
    public static final String USER_JSON_ARGUMENT = " user_json";
    public static final String ID_ARGUMENT = " id";

    /**
     * Six tab-separated columns padded to 5, 30, 30, 30, 30 and 13 characters; %-Ns pads but never
     * truncates, so a 40-character display name pushes every later column to the right on that
     * row.
     */
    public static final String COLUMNS_TEMPLATE
            = "%-5s\t%-30s\t%-30s\t%-30s\t%-30s\t%-13s";

    public static final String BASIC_AUTH = "basicAuth";

    public UsersApi setupUsersApi(final String[] args,
            final CommandLineHelper commandLineHelper) {
        final UsersApi apiInstance = new UsersApi();
        final CACertificateHandler caCertificateHandler
                = new CACertificateHandler(apiInstance.getApiClient());
        caCertificateHandler.handle(args, commandLineHelper);

        // The client registers its basic-auth scheme under BASIC_AUTH; the cast throws
        // ClassCastException if that entry is some other authentication type.
        final HttpBasicAuth basicAuth
                = (HttpBasicAuth) apiInstance.getApiClient().getAuthentication(BASIC_AUTH);
        final BasicAuthHandler basicAuthHandler = new BasicAuthHandler(basicAuth);
        basicAuthHandler.handle(args, commandLineHelper);
        final BasePathHandler basePathHandler
                = new BasePathHandler(apiInstance.getApiClient());
        basePathHandler.handle(args, commandLineHelper);
        return apiInstance;
    }

    /**
     * Same setup as setupUsersApi but for the MeApi client; both build a new client on each call,
     * so commands share no client state.
     */
    public MeApi setupMeApi(final String[] args,
            final CommandLineHelper commandLineHelper) {
        final MeApi apiInstance = new MeApi();
        final CACertificateHandler caCertificateHandler
                = new CACertificateHandler(apiInstance.getApiClient());
        caCertificateHandler.handle(args, commandLineHelper);

        final HttpBasicAuth basicAuth
                = (HttpBasicAuth) apiInstance.getApiClient().getAuthentication(BASIC_AUTH);
        final BasicAuthHandler basicAuthHandler = new BasicAuthHandler(basicAuth);
        basicAuthHandler.handle(args, commandLineHelper);
        final BasePathHandler basePathHandler
                = new BasePathHandler(apiInstance.getApiClient());
        basePathHandler.handle(args, commandLineHelper);
        return apiInstance;
    }

    public final User getUser(final String[] args,
            final CommandLineHelper commandLineHelper) {
        // Parse the user from the JSON option value
        return new JSON().deserialize(commandLineHelper
                .getOptionValue(USER_OPTION, args),
                User.class);
    }

    public final Long getUserId(final String[] args,
            final CommandLineHelper commandLineHelper) {
        // A value that is not a decimal long, such as "abc" or "12.5", makes Long.valueOf throw
        // NumberFormatException before any request is sent.
        return Long.valueOf(commandLineHelper
                .getOptionValue(USER_ID_OPTION, args));
    }

    /**
     * The new password is read through the helper's password lookup for NEW_PASSWORD_OPTION, with
     * "New Password: " as its label.
     */
    public String getNewPassword(final String[] args,
            final CommandLineHelper commandLineHelper) {
        return commandLineHelper
                .getPassword(NEW_PASSWORD_OPTION, "New Password: ", args);
    }

    public final void formatOutput(final List<UserView> users) {
        // The header is printed even for an empty list, so an empty result shows only the column
        // titles.
        formatHeader();
        for (UserView user : users) {
            formatOutput(user);
        }
    }

    private void formatOutput(final UserView user) {
        // String.format prints a null field as the text "null", so a user with no last login time
        // shows null in that column.
        System.out.println(String.format(COLUMNS_TEMPLATE,
                user.getId(),
                user.getDisplayName(), user.getFirstName(),
                user.getLastName(), user.getLoginId(),
                user.getLastLoginTime()));
    }

    private void formatHeader() {
        System.out.println(String.format(COLUMNS_TEMPLATE,
                "Id", "DisplayName", "FirstName",
                "LastName", "LoginId",
                "LastLoginTime"));
    }

}
