// Stand-in for the DataBindingComponent that the androidx data binding compiler generates (empty: the app has no instance binding adapters).
package androidx.databinding;

public interface DataBindingComponent {
}
