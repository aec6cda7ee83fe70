/*
 * Merges one element into an accumulated value while a context is folded.
 */
package app.functions;

public interface Folder {
    Object combine(Object accumulator, Object element);
}
