package valnoro.f_cmd;

/**
 * Runs the work behind one command-line option.
 */
public interface CommandLineOptionHandler<T> {

    T handle(String[] args, CommandLineHelper commandLineHelper);

}
