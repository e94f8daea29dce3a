/*
 * Binds a TunnelConfig view model, an editor fragment and a name to the tunnel editor form: the
 * interface text fields, the applications button, the add button and a container of peer rows.
 * Setters and observer callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings then snapshots the bits, reads from the view model only what those bits touch,
 * and writes only the matching views. Four observable slots follow the interface object and its
 * three lists, and they are re-registered during each pass rather than in the setters. The add
 * button's listener is built with this object as its ClickCallback, and onClick asks the view
 * model for a new peer.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tunnel.callback.CallbackClickListener;
import app.tunnel.callback.ClickCallback;
import app.tunnel.databinding.BindingAdapters;
import app.tunnel.viewmodel.InterfaceConfig;
import app.tunnel.viewmodel.Peer;
import app.tunnel.viewmodel.TunnelConfig;
import app.tunnel.widget.KeyInputFilter;
import app.tunnel.widget.NameInputFilter;

import com.google.android.material.button.MaterialButton;
import com.wireguard.android.fragment.TunnelEditorFragment;
import com.wireguard.android.widget.MonkeyedTextInputEditText;

import org.accops.veldalin.R;

public class TunnelEditorBinding extends AbstractTunnelEditorBinding implements ClickCallback {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the layout wrappers and the interface title to slots 11 through 18 of the
   * array built by mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.interface_title, 11);
    sViewsWithIds.put(R.id.interface_name_layout, 12);
    sViewsWithIds.put(R.id.private_key_text_layout, 13);
    sViewsWithIds.put(R.id.public_key_label_layout, 14);
    sViewsWithIds.put(R.id.addresses_label_layout, 15);
    sViewsWithIds.put(R.id.listen_port_label_layout, 16);
    sViewsWithIds.put(R.id.dns_servers_label_layout, 17);
    sViewsWithIds.put(R.id.mtu_label_layout, 18);
  }

  /**
   * Built with this binding as the callback and source id 1; it is attached to the add button only
   * in the full-invalidation pass.
   */
  public final View.OnClickListener onAddClickListener;

  public final MaterialButton addButton;

  public final MonkeyedTextInputEditText listenPortInput;

  public final LinearLayout peerContainer;

  // values last handed to the peer list adapter
  public ObservableList<Peer> peers;

  /**
   * Together with peers and boundFragment, this remembers what BindingAdapters.setPeers last
   * received, so the next call can be given the previous values.
   */
  public int peerLayoutId;

  public TunnelEditorFragment boundFragment;

  /**
   * privateKeyFocusListener, applicationsClickListener and privateKeyClickListener are created
   * lazily in executeBindings and then reused; each pass attaches what withFragment returns for
   * the current fragment.
   */
  public EditorFocusChangeListener privateKeyFocusListener;

  /**
   * Created once in the full-invalidation pass and attached to the public key field without any
   * fragment.
   */
  public ViewClickListener publicKeyClickListener;

  public EditorFragmentActionListener applicationsClickListener;

  public EditorFragmentClickListener privateKeyClickListener;

  /**
   * Each inverse listener is attached as a text watcher in the full-invalidation pass:
   * addressInputListener to addressInput, dnsInputListener to dnsInput, nameInputListener to
   * nameInput, listenPortInputListener to listenPortInput, mtuInputListener to mtuInput and
   * keyInputListener to keyInput.
   */
  public InverseBindingListener addressInputListener = new NameInverseListener(this);

  public InverseBindingListener dnsInputListener = new DescriptionInverseListener(this);

  public InverseBindingListener nameInputListener = new NameChangedListener(this);

  public InverseBindingListener listenPortInputListener = new AddressInverseListener(this);

  public InverseBindingListener mtuInputListener = new DnsInverseListener(this);

  public InverseBindingListener keyInputListener = new MtuInverseListener(this);

  /**
   * Bit map: 0x1 is the excluded list or interface field 9, 0x2 the interface object, 0x4 the peer
   * list, 0x8 the included list or interface field 12, 0x10 the fragment, 0x20 the view model and
   * 0x40 the name. Bits 0x80 to 0x1000 are single interface fields and 0x2000 is full
   * invalidation. Bits 0x4000 to 0x20000 are set only inside executeBindings, to pick the
   * applications text.
   */
  public long dirtyFlags = -1L;

  public TunnelEditorBinding(DataBindingComponent bindingComponent, View root_) {
    // The array has 19 entries: tagged views fill slots 0 to 10 and the id-mapped views fill slots
    // 11 to 18.
    this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 19, sIncludes, sViewsWithIds));
  }

  public TunnelEditorBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // The local field count of 4 gives observable slots 0 for excluded applications, 1 for the
    // interface, 2 for peers and 3 for included applications, matching onFieldChange.
    super(bindingComponent, root_, 4
        , (com.google.android.material.textfield.TextInputLayout) bindings[15]
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[17]
        , (com.google.android.material.textfield.TextInputEditText) bindings[6]
        , (com.google.android.material.textfield.TextInputLayout) bindings[12]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (com.google.android.material.textview.MaterialTextView) bindings[11]
        , (com.google.android.material.textfield.TextInputLayout) bindings[16]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.google.android.material.textfield.TextInputLayout) bindings[18]
        , (MonkeyedTextInputEditText) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[13]
        , (com.google.android.material.textfield.TextInputLayout) bindings[14]
        , (MonkeyedTextInputEditText) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[8]
        );
    this.addressInput.setTag(null);
    this.dnsInput.setTag(null);
    this.nameInput.setTag(null);
    this.rootLayout.setTag(null);
    // addButton, listenPortInput and peerContainer come from slots 10, 5 and 9 and are kept as
    // fields of this class rather than passed to the superclass.
    this.addButton = (com.google.android.material.button.MaterialButton) bindings[10];
    this.addButton.setTag(null);
    this.listenPortInput = (MonkeyedTextInputEditText) bindings[5];
    this.listenPortInput.setTag(null);
    this.peerContainer = (android.widget.LinearLayout) bindings[9];
    this.peerContainer.setTag(null);
    this.mtuInput.setTag(null);
    this.keyInput.setTag(null);
    this.publicKeyInput.setTag(null);
    this.applicationsButton.setTag(null);
    setRootTag(root_);
    // listeners
    this.onAddClickListener = new CallbackClickListener(this, 1);
    // Sets dirtyFlags to 0x2000, so the first pass binds every view and attaches every listener.
    invalidateAll();
  }

  public static MonkeyedTextInputEditText getListenPortInput(TunnelEditorBinding binding) {
    return binding.listenPortInput;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
    switch (mLocalFieldId) {
      case 0 :
        return onChangeExcludedApplications((ObservableList<String>) object, fieldId);
      case 1 :
        return onChangeInterfaceConfig((InterfaceConfig) object, fieldId);
      case 2 :
        return onChangePeers((ObservableList<Peer>) object, fieldId);
      case 3 :
        return onChangeIncludedApplications((ObservableList<String>) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable ids are 11 for the fragment, 6 for the view model and 18 for the name; any other id
    // returns false, so the caller knows it was not consumed.
    if (11 == variableId) {
      setFragment((TunnelEditorFragment) variable);
    }
    else if (6 == variableId) {
      setViewModel((TunnelConfig) variable);
    }
    else if (18 == variableId) {
      setName((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(TunnelConfig viewModel) {
    // No observer is registered here; the interface and its lists are registered during the next
    // executeBindings pass.
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setFragment(TunnelEditorFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void setName(String name) {
    this.name = name;
    synchronized(this) {
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2000L;
    }
    requestRebind();
  }

  /**
   * Each interface property id gets its own bit, so one property change redraws only its field.
   * For example, field 17 sets 0x1000, which lies inside 0x3022 and so refreshes only the mtuInput
   * text, while 0x3fab also contains it and the interface is re-read. Fields 12 and 9 share bits
   * 0x8 and 0x1 with the list changes, so either one re-derives the applications button text.
   */
  public final boolean onChangeInterfaceConfig(InterfaceConfig interfaceConfig, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 21) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 22) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 16) {
      synchronized(this) {
          dirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == 7) {
      synchronized(this) {
          dirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
          dirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 12) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 9) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    TunnelConfig viewModel = this.viewModel;

    // sourceId is not checked, so every callback routed here adds a peer; nothing happens while no
    // view model is bound.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {



      viewModel.addPeer();
    }
  }

  public final boolean onChangeExcludedApplications(ObservableList<String> excludedApplications, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeIncludedApplications(ObservableList<String> includedApplications,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangePeers(ObservableList<Peer> peersObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock lets changes made during this pass set new
      // bits and schedule another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    TunnelEditorFragment fragment = this.fragment;
    TunnelConfig viewModel = this.viewModel;
    String name = this.name;
    EditorFocusChangeListener keyFocusListener = null;
    EditorFragmentClickListener keyClickListener = null;
    EditorFragmentActionListener appsClickListener = null;
    InterfaceConfig viewModelInterface = null;
    boolean includedAppsNotEmpty = false;
    int includedAppsSize = 0;
    String interfaceMtu = null;
    String interfacePrivateKey = null;
    String interfacePublicKey = null;
    String interfaceDnsServers = null;
    String interfaceListenPort = null;
    String interfaceAddresses = null;
    ObservableList<Peer> viewModelPeers = null;
    boolean excludedAppsNotEmpty = false;
    int excludedAppsSize = 0;
    String includedAppsText = null;
    String excludedAppsText = null;

    // The second mask is the one that decides: these listeners are rebuilt only on a fragment
    // change or full invalidation. With no fragment they stay null, so the 0x2010 block below
    // detaches them.
    if ((dirtyFlags & 0x2034L) != 0 && (dirtyFlags & 0x2010L) != 0 && fragment != null) {
      if (this.privateKeyFocusListener == null) {
        this.privateKeyFocusListener = new EditorFocusChangeListener();
      }
      keyFocusListener = this.privateKeyFocusListener.withFragment(fragment);
      if (this.applicationsClickListener == null) {
        this.applicationsClickListener = new EditorFragmentActionListener();
      }
      appsClickListener = this.applicationsClickListener.withFragment(fragment);
      if (this.privateKeyClickListener == null) {
        this.privateKeyClickListener = new EditorFragmentClickListener();
      }
      keyClickListener = this.privateKeyClickListener.withFragment(fragment);
    }
    // 0x3fbf is every input bit except 0x40, so a name-only change skips all model reads.
    if ((dirtyFlags & 0x3fbfL) != 0) {
      // 0x3fab leaves out 0x4, 0x10 and 0x40, so a peer-list, fragment or name change on its own
      // does not re-read the interface.
      if ((dirtyFlags & 0x3fabL) != 0) {
        if (viewModel != null) {
          viewModelInterface = viewModel.getInterface();
        }
        // Re-registering slot 1 on each pass keeps the observer on whichever interface the view
        // model currently returns.
        updateRegistration(1, viewModelInterface);
        if ((dirtyFlags & 0x3022L) != 0 && viewModelInterface != null) {
          interfaceMtu = viewModelInterface.getMtu();
        }
        if ((dirtyFlags & 0x20a2L) != 0 && viewModelInterface != null) {
          interfacePrivateKey = viewModelInterface.getPrivateKey();
        }
        if ((dirtyFlags & 0x2122L) != 0 && viewModelInterface != null) {
          interfacePublicKey = viewModelInterface.getPublicKey();
        }
        // The included and excluded lists together drive the applications button, so this mask
        // holds both 0x8 and 0x1.
        if ((dirtyFlags & 0x202bL) != 0) {
          ObservableList<String> includedApps = null;
          if (viewModelInterface != null) {
            includedApps = viewModelInterface.getIncludedApplications();
          }
          updateRegistration(3, includedApps);
          if (includedApps != null) {
            includedAppsSize = includedApps.size();
          }
          // A null list counts as size 0 and is therefore treated as empty.
          includedAppsNotEmpty = includedAppsSize > 0;
          if ((dirtyFlags & 0x202bL) != 0) {
            // Picks the text branch: 0x8000 leads to the included count, and 0x4000 leads to the
            // excluded check below.
            if (includedAppsNotEmpty) {
              dirtyFlags |= 0x8000L;
            }
            else {
              dirtyFlags |= 0x4000L;
            }
          }
        }
        if ((dirtyFlags & 0x2822L) != 0 && viewModelInterface != null) {
          interfaceDnsServers = viewModelInterface.getDnsServers();
        }
        if ((dirtyFlags & 0x2422L) != 0 && viewModelInterface != null) {
          interfaceListenPort = viewModelInterface.getListenPort();
        }
        if ((dirtyFlags & 0x2222L) != 0 && viewModelInterface != null) {
          interfaceAddresses = viewModelInterface.getAddresses();
        }
      }
      // Peers depend on the view model, the fragment, the peer list or full invalidation;
      // registering the list in slot 2 makes additions and removals set 0x4.
      if ((dirtyFlags & 0x2034L) != 0) {
        if (viewModel != null) {
          viewModelPeers = viewModel.getPeers();
        }
        updateRegistration(2, viewModelPeers);
      }
    }
    // the excluded list is only read when no applications are included
    if ((dirtyFlags & 0x4000L) != 0) {
      if (viewModel != null) {
        viewModelInterface = viewModel.getInterface();
      }
      updateRegistration(1, viewModelInterface);
      ObservableList<String> excludedApps = null;
      if (viewModelInterface != null) {
        excludedApps = viewModelInterface.getExcludedApplications();
      }
      updateRegistration(0, excludedApps);
      if (excludedApps != null) {
        excludedAppsSize = excludedApps.size();
      }
      excludedAppsNotEmpty = excludedAppsSize > 0;
      if ((dirtyFlags & 0x4000L) != 0) {
        if (excludedAppsNotEmpty) {
          // 0x20000 leads to the excluded count text, and 0x10000 to the all-applications text.
          dirtyFlags |= 0x20000L;
        }
        else {
          dirtyFlags |= 0x10000L;
        }
      }
    }
    if ((dirtyFlags & 0x8000L) != 0) {
      // Example: three included apps give the set_included_applications plural chosen for quantity
      // 3 and formatted with 3.
      includedAppsText = this.applicationsButton.getResources()
          .getQuantityString(R.plurals.set_included_applications, includedAppsSize, includedAppsSize);
    }
    if ((dirtyFlags & 0x20000L) != 0) {
      excludedAppsText = this.applicationsButton.getResources()
          .getQuantityString(R.plurals.set_excluded_applications, excludedAppsSize, excludedAppsSize);
    }
    // Worked cases: with 0 included and 2 excluded, the excluded plural with 2 is kept; with both
    // lists empty, the text becomes all_applications.
    if ((dirtyFlags & 0x4000L) != 0) {
      if (!excludedAppsNotEmpty) {
        excludedAppsText = this.applicationsButton.getResources().getString(R.string.all_applications);
      }
    }
    else {
      excludedAppsText = null;
    }
    if ((dirtyFlags & 0x202bL) != 0) {
      if (!includedAppsNotEmpty) {
        // With nothing included, the button shows whichever excluded or all-applications text was
        // chosen above.
        includedAppsText = excludedAppsText;
      }
    }
    else {
      includedAppsText = null;
    }
    if ((dirtyFlags & 0x2222L) != 0) {
        TextViewBindingAdapter.setText(this.addressInput, interfaceAddresses);
    }
    // Runs only after invalidateAll. It attaches text watchers that report each edit through the
    // inverse listeners, input filters on the name and key fields, and the add and public key
    // click listeners.
    if ((dirtyFlags & 0x2000L) != 0) {
        TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null, null, addressInputListener);
        TextViewBindingAdapter.setTextWatcher(this.dnsInput, null, null, null, dnsInputListener);
        BindingAdapters.setFilter(this.nameInput, NameInputFilter.create());
        TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameInputListener);


        this.addButton.setOnClickListener(onAddClickListener);

        TextViewBindingAdapter.setTextWatcher(this.listenPortInput, null, null, null, listenPortInputListener);

        TextViewBindingAdapter.setTextWatcher(this.mtuInput, null, null, null, mtuInputListener);
        BindingAdapters.setFilter(this.keyInput, KeyInputFilter.create());
        TextViewBindingAdapter.setTextWatcher(this.keyInput, null, null, null, keyInputListener);
        EditText publicKeyText = this.publicKeyInput;
        if (this.publicKeyClickListener == null) {
          this.publicKeyClickListener = new ViewClickListener();
        }
        publicKeyText.setOnClickListener(this.publicKeyClickListener);
    }
    if ((dirtyFlags & 0x2822L) != 0) {
        TextViewBindingAdapter.setText(this.dnsInput, interfaceDnsServers);
    }
    if ((dirtyFlags & 0x2040L) != 0) {
        TextViewBindingAdapter.setText(this.nameInput, name);
    }
    if ((dirtyFlags & 0x2422L) != 0) {
        TextViewBindingAdapter.setText(this.listenPortInput, interfaceListenPort);
    }
    if ((dirtyFlags & 0x2034L) != 0) {
        // The adapter gets the previous peers, layout and fragment along with the new ones, here
        // R.layout.tunnel_editor_peer; on the first pass the previous values are null and 0.
        BindingAdapters.setPeers(this.peerContainer, peers, peerLayoutId, boundFragment, viewModelPeers, R.layout.tunnel_editor_peer, fragment);
    }
    if ((dirtyFlags & 0x3022L) != 0) {
        TextViewBindingAdapter.setText(this.mtuInput, interfaceMtu);
    }
    if ((dirtyFlags & 0x2010L) != 0) {
        // keyClickListener and keyFocusListener are null when no fragment is bound, which clears
        // any listeners set earlier.
        this.keyInput.setOnClickListener(keyClickListener);
        BindingAdapters.setOnFocusChange(this.keyInput, keyFocusListener);
        this.applicationsButton.setOnClickListener(appsClickListener);
    }
    if ((dirtyFlags & 0x20a2L) != 0) {
        TextViewBindingAdapter.setText(this.keyInput, interfacePrivateKey);
    }
    if ((dirtyFlags & 0x2122L) != 0) {
        TextViewBindingAdapter.setText(this.publicKeyInput, interfacePublicKey);
    }
    if ((dirtyFlags & 0x202bL) != 0) {
        // Runs when either list, the interface, the view model or a full invalidation changed; by
        // this point includedAppsText holds the final label.
        TextViewBindingAdapter.setText(this.applicationsButton, includedAppsText);
    }

    if ((dirtyFlags & 0x2034L) != 0) {
        // Saved after setPeers, so the next pass hands these over as the previous values.
        this.peers = viewModelPeers;
        this.peerLayoutId =  R.layout.tunnel_editor_peer;
        this.boundFragment = fragment;
    }
  }
}
