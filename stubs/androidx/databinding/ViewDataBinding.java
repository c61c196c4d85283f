/*
 * Stand-in for the data binding runtime (androidx.databinding), which no registry serves: the type
 * of a generated binding. This app has no binding layouts, so none is made.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
