// Stand-in for XXPermissions' result callback (XXPermissions is not served by any registry).
package f.d.a;

import java.util.List;

public interface d_2 {

    /**
     * The permissions held; all is true when every requested one is held.
     */
    void a(List<String> granted, boolean all);

    /**
     * The permissions not held; never is whether Android will no longer ask for them.
     */
    void b(List<String> denied, boolean never);
}
