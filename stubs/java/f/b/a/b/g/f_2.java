// Stand-in for the number-picker dialog library's item listener (not served by any registry).
package f.b.a.b.g;

/**
 * Receives the item confirmed in a picker dialog.
 */
public interface f_2 {
    void a(int index, Number item);
}
