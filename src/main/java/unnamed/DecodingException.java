package unnamed;

import java.io.IOException;

/** Text that is not valid in an encoding. */
public final class DecodingException extends IOException {
    public DecodingException(String message) {
        super(message);
    }
}
