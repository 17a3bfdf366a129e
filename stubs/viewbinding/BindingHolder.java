/*
 * The name under which the decompiled customize-controls listeners of the older screen hold a view
 * binding (androidx.viewbinding.ViewBinding, which extends this). It declares nothing of its own.
 */
package viewbinding;

public interface BindingHolder {
}
