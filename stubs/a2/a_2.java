/*
 * The name under which the decompiled customize-controls listeners hold a view binding
 * (androidx.viewbinding.ViewBinding, which extends this). It declares nothing of its own.
 */
package a2;

public interface a_2 {
}
