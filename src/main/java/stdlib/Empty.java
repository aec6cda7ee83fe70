package stdlib;

import java.util.Collections;
import java.util.Map;

public final class Empty {
    /** The empty badge map: no package has a count. */
    public static final Map INSTANCE = Collections.emptyMap();

    private Empty() {
    }
}
