/*
 * Keeps the editor binding's name in step with its nameInput field by calling setName on every
 * text change.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

public class NameChangedListener implements InverseBindingListener {
    public final TunnelEditorBinding editor;

    public NameChangedListener(TunnelEditorBinding editor) {
        this.editor = editor;
    }

    @Override
    public void onChange() {
        // Copies name input text back into the binding's name.
        java.lang.String editorName = null;
        TunnelEditorBinding editorJavaLangObject = null;
        TextInputEditText editorNameInput = null;
        java.lang.String nameInputTextString = null;

        editorNameInput = this.editor.nameInput;
        // getTextString turns the field's contents into a String; setName is abstract in the base
        // binding, so the concrete binding decides how the name is stored.
        nameInputTextString = TextViewBindingAdapter.getTextString(editorNameInput);
        editorName = this.editor.name;
        editorJavaLangObject = this.editor;
        if (editorJavaLangObject != null) {
            editorJavaLangObject.setName(nameInputTextString);
        }
    }
}
