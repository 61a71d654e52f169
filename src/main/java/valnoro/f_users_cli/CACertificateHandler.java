/*
 * When --cacert is present, opens the named file and hands the stream to the ApiClient as its CA
 * certificate for TLS; without the option the client is left unchanged.
 */
package valnoro.f_users_cli;

import valnoro.f_cmd.CommandLineHelper;
import valnoro.f_cmd.CommandLineOptionHandler;

import io.swagger.client.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CACertificateHandler implements CommandLineOptionHandler<Void> {

    public static final String CACERT_OPTION = "--cacert";

    private final ApiClient apiClient;

    public CACertificateHandler(final ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final Void handle(final String[] args,
            final CommandLineHelper commandLineHelper) {
        if (commandLineHelper.hasOption(CACERT_OPTION, args)) {
            final String optionValue
                    = commandLineHelper.getOptionValue(CACERT_OPTION, args);
            // The path is used as given, so a relative path resolves against the working
            // directory.
            final File caCertFile = new File(optionValue);
            FileInputStream sslCaCert = null;
            try {
                sslCaCert = new FileInputStream(caCertFile);
                this.apiClient.setSslCaCert(sslCaCert);
            } catch (FileNotFoundException ex) {
                // A missing or unreadable file is rethrown unchecked with the path in the message,
                // so it propagates out of handle without a checked signature.
                throw new RuntimeException("Unable to read certificate at '"
                        + optionValue + "'", ex);
            }
        }
        return null;
    }
}
