/*
 * Points an ApiClient's base path at the users API on the --target server, or on a local default
 * when the option is absent.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;
import valnoro.f_cmd.CommandLineOptionHandler;

import io.swagger.client.ApiClient;

public class BasePathHandler implements CommandLineOptionHandler<Void> {

    public static final String TARGET_OPTION = "--target";
    public static final String DEFAULT_TARGET_VALUE = "http://localhost:8080";

    private final ApiClient apiClient;

    public BasePathHandler(final ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {
        String target = DEFAULT_TARGET_VALUE;
        if (commandLineHelper.hasOption(TARGET_OPTION, args)) {
            target = commandLineHelper.getOptionValue(TARGET_OPTION, args);
        }
        target += "/f_users/api";
        // Collapse duplicate slashes, then restore the one after the scheme
        target = target.replaceAll("//", "/");
        target = target.replaceAll("^(http(s)?:/)", "$1/");
        apiClient.setBasePath(target);
        return null;
    }

}
