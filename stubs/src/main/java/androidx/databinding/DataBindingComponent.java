// Stand-in for androidx.databinding (data-binding runtime, not served): the component interface.
package androidx.databinding;

public interface DataBindingComponent {
}
