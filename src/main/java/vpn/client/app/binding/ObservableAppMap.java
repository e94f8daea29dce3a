package vpn.client.app.binding;

import androidx.databinding.ObservableArrayMap;

/** A map that bindings observe: the tunnels by name. */
public class ObservableAppMap<K, V> extends ObservableArrayMap<K, V> {
}
