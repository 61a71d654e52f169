/*
 * Copies the username and password obtained from the command-line helper into the HttpBasicAuth it
 * was given, so requests made through that client carry those credentials.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;
import valnoro.f_cmd.CommandLineOptionHandler;

import io.swagger.client.auth.HttpBasicAuth;

public class BasicAuthHandler implements CommandLineOptionHandler<Void> {

    private final HttpBasicAuth basicAuth;

    public BasicAuthHandler(final HttpBasicAuth basicAuth) {
        this.basicAuth = basicAuth;
    }

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {
        this.basicAuth.setUsername(commandLineHelper.getUsername(args));
        this.basicAuth.setPassword(commandLineHelper.getPassword(args));
        return null;
    }

}
