/*
 * Builds an editable card for one garage item: it inflates a row layout, fills the image and the
 * translated name, colour and certification from the item, and wires up its controls. Lock
 * toggles, quantity typing and certification picks change only a clone of the item. After each
 * edit, updateDeleteButton compares the clone with the original and labels one button Delete when
 * they match or Save when they differ. Clicking that button calls the listener's deleteItem or
 * editItem to match. Close, add-to-trade and traded-item clicks go to the listener, and each of
 * these four forwards is skipped while no listener is set.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;
import com.dalrotia.rltradingpost.interfaces.SingleGarageItemEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class SingleGarageItemLayout extends LinearLayout {

    /**
     * May stay null; then the close, trade, delete and save clicks do nothing.
     */
    private SingleGarageItemEventListener listener;

    private Context context;
    private int redColor;
    private int greenColor;
    /**
     * Left untouched by this class; it supplies the displayed values, is what trade and delete
     * events pass on, and is the baseline that edits are compared against.
     */
    private RocketLeagueItem initialItem;
    private RocketLeagueItem editingItem; // for when user changes quantity & certifications

    /**
     * Kept as fields because the text watcher, updateDeleteButton and updateLockButton reach these
     * views after setupView has returned.
     */
    private EditText et_quantity;
    private ImageButton ib_lockItem;
    private Button btn_delete;

    public SingleGarageItemLayout(Context context, RocketLeagueItem item, boolean isReadOnly) {
        super(context, null);
        init(context, item, isReadOnly);
    }

    public void setSingleGarageItemEventListener(SingleGarageItemEventListener listener) {
        this.listener = listener;
    }

    // private methods
    private void init(Context context, RocketLeagueItem initialItem, boolean isReadOnly) {
        this.context = context;
        this.initialItem = initialItem;
        // Edits go to a separate clone, which keeps initialItem as a baseline; without it,
        // isEqualToGarageItem would have nothing to compare the edits against.
        this.editingItem = initialItem.clone();
        redColor = ContextCompat.getColor(context, R.color.colorDeleteRed);
        greenColor = ContextCompat.getColor(context, R.color.colorRepostGreen);

        // Must run after the colours are loaded, because setupView calls updateLockButton, which
        // tints with redColor or greenColor.
        setupView(isReadOnly);
    }

    private void setupView(boolean isReadOnly) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemLayout = (LinearLayout)layoutInflater.inflate(R.layout.garage_single_item, null);
        // The layout was inflated with a null root, so its layout params are supplied here when it
        // is added.
        addView(itemLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ib_lockItem = itemLayout.findViewById(R.id.ib_lockItem);
        ib_lockItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the clone's lock flag flips, so toggling twice brings the item back to
                // matching the original and the button back to Delete.
                editingItem.setIsLocked(!editingItem.getIsLocked());
                updateLockButton();
                updateDeleteButton();
            }
        });
        // Only the lock icon is set here; updateDeleteButton cannot run at this point because
        // btn_delete is not assigned until later in this method.
        updateLockButton();

        ImageButton ib_close = itemLayout.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });

        ImageView iv_itemImage = itemLayout.findViewById(R.id.iv_itemImage);
        RocketLeagueItemImageService.populateItemView(context, iv_itemImage, initialItem.getName(), initialItem.getColor());

        TextView tv_itemName = itemLayout.findViewById(R.id.tv_itemName);
        // Blueprint items get the translated "blueprint" word appended after the translated name.
        if (initialItem.getIsBlueprint()) {
            tv_itemName.setText(RLTextTranslator.getInstance(context).getTranslatedItemName(initialItem.getName()) + " " + itemLayout.getContext().getString(R.string.blueprint));
        } else {
            tv_itemName.setText(RLTextTranslator.getInstance(context).getTranslatedItemName(initialItem.getName()));
        }
        TextView tv_itemColor = itemLayout.findViewById(R.id.tv_itemColor);
        tv_itemColor.setText(RLTextTranslator.getInstance(context).getTranslatedColor(initialItem.getColor()));
        final TextView tv_itemCertification = itemLayout.findViewById(R.id.tv_itemCertification);
        tv_itemCertification.setText(RLTextTranslator.getInstance(context).getTranslatedCertification(initialItem.getCertification()));

        et_quantity = itemLayout.findViewById(R.id.et_quantity);
        // Setting the text before the watcher is attached keeps this initial value from triggering
        // afterTextChanged.
        et_quantity.setText(initialItem.getQuantity() + "");
        et_quantity.addTextChangedListener( new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The whole text is reparsed on every change, so clearing the field gives a
                // quantity of 1. That marks the item as edited unless its quantity was already 1.
                editingItem.setQuantity(getQuantityFromText(editable.toString()));
                updateDeleteButton();
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        });

        RelativeLayout rl_quantity = itemLayout.findViewById(R.id.picker_quantity);
        // On finger-up, focuses the quantity field and asks for the soft keyboard; returning true
        // consumes every touch on this container.
        rl_quantity.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    et_quantity.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_quantity, InputMethodManager.SHOW_IMPLICIT);
                }
                return true;
            }
        });

        RelativeLayout picker_certification = itemLayout.findViewById(R.id.picker_certification);
        picker_certification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> translatedCertToEnglish = RLTextTranslator.getInstance(context).getTranslatedCertificationToEnglishCertification();
                ArrayList<String> certificationOptionsList = new ArrayList<>(translatedCertToEnglish.keySet());
                // The list is sorted before "None" is inserted at index 0, so None is always the
                // first option.
                Collections.sort(certificationOptionsList);
                certificationOptionsList.add(0, context.getString(R.string.none));
                // The "None" entry is added to the map so the OK handler can turn the translated
                // "None" back into the English value "None".
                translatedCertToEnglish.put(context.getString(R.string.none), "None");
                final String[] certificationOptions = certificationOptionsList.toArray(new String[translatedCertToEnglish.size()]);

                final CustomNumberPicker picker = new CustomNumberPicker(context);
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                picker.setMinValue(0);
                picker.setMaxValue(certificationOptions.length - 1);
                picker.setDisplayedValues(certificationOptions);
                // Preselects the clone's current certification by translating it and finding it
                // among the options, e.g. options [None, A, B] with current B gives 2. If it isn't
                // found, the picker keeps its starting value of 0, which is None.
                int selectedPosition = Arrays.asList(certificationOptions)
                        .indexOf(RLTextTranslator.getInstance(context).getTranslatedCertification(editingItem.getCertification()));
                if(selectedPosition != -1) {
                    picker.setValue(selectedPosition);
                }
                picker.setDividerColor(ContextCompat.getColor(context, R.color.colorBorder));

                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogTheme);
                alert.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The picker's minimum is 0, so its value indexes the options array
                        // directly.
                        String translatedCertification = certificationOptions[picker.getValue()];
                        String englishCertification = translatedCertToEnglish.get(translatedCertification);
                        editingItem.setCertification(englishCertification);
                        tv_itemCertification.setText(translatedCertification);
                        updateDeleteButton();
                    }
                });
                alert.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                    }
                });
                alert.setView(picker);
                AlertDialog dialog = alert.create();
                // The dialog's buttons are only available after show(), so the text colours below
                // are set after it.
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBorder));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBorder));
            }
        });

        Button btn_addToTrade = itemLayout.findViewById(R.id.btn_addToTrade);
        btn_addToTrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The original item is passed, not the edited clone, so unsaved quantity or
                    // certification changes are not included.
                    listener.addItemToNewTrade(initialItem);
                }
            }
        });

        Button btn_tradedItem = itemLayout.findViewById(R.id.btn_tradedItem);
        btn_tradedItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.addItemToCompletedTrade(initialItem);
                }
            }
        });

        btn_delete = itemLayout.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // if item hasn't been changed, then delete
                    if (editingItem.isEqualToGarageItem(initialItem)) {
                        listener.deleteItem(initialItem);
                    } else {
                        // else item was edited, so edit
                        listener.editItem(editingItem);
                    }
                }
            }
        });

        // The action buttons become INVISIBLE and keep their space, while the lock and edit icons
        // become GONE and collapse. The certification and quantity containers and fields are
        // disabled so they cannot be used to edit.
        if (isReadOnly) {
            btn_addToTrade.setVisibility(INVISIBLE);
            btn_tradedItem.setVisibility(INVISIBLE);
            btn_delete.setVisibility(INVISIBLE);
            ib_lockItem.setVisibility(GONE);
            itemLayout.findViewById(R.id.iv_editCertification).setVisibility(GONE);
            itemLayout.findViewById(R.id.iv_editQuantity).setVisibility(GONE);
            picker_certification.setEnabled(false);
            tv_itemCertification.setEnabled(false);
            rl_quantity.setEnabled(false);
            et_quantity.setEnabled(false);
        }
    }

    /**
     * Clamps the parsed value to the range 1 to 9999999, e.g. "0" gives 1 and "12345678" gives
     * 9999999. Empty text, non-digits or a number beyond int range makes parseInt throw, and the
     * default of 1 is returned.
     */
    private int getQuantityFromText(String text) {
        int quantity = 1;
        try {
            quantity = Integer.parseInt(text);
            if (quantity < 1) {
                quantity = 1;
            } else if (quantity > 9999999) {
                quantity = 9999999;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return quantity;
    }

    /**
     * Shows Delete while the clone still matches the original and Save once any edit makes them
     * differ, matching the choice made in btn_delete's click handler.
     */
    private void updateDeleteButton() {
        if (editingItem.isEqualToGarageItem(initialItem)) {
            btn_delete.setBackgroundResource(R.drawable.button_delete_background);
            btn_delete.setText(context.getString(R.string.delete));
        } else {
            btn_delete.setBackgroundResource(R.drawable.button_save_background);
            btn_delete.setText(context.getString(R.string.save));
        }
    }

    /**
     * Locked is shown in red and unlocked in green, and the tint follows the clone's state.
     */
    private void updateLockButton() {
        if (editingItem.getIsLocked()) {
            ib_lockItem.setImageResource(R.drawable.locked);
            ImageViewCompat.setImageTintList(ib_lockItem, ColorStateList.valueOf(redColor));
        } else {
            ib_lockItem.setImageResource(R.drawable.unlocked);
            ImageViewCompat.setImageTintList(ib_lockItem, ColorStateList.valueOf(greenColor));
        }
    }
}
