package app.tunnel.databinding;

import androidx.databinding.ObservableArrayList;

/** A list that bindings observe, of items with keys of type K (an app list is keyed by package). */
public class ObservableKeyedList<K, E> extends ObservableArrayList<E> {
}
