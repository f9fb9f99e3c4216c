/*
 * Binds one editable row per target, reading and writing a shared list of TargetSetUpInfo entries
 * that is handed in through setSetUpInfos. The constructor builds the spinner adapters once, from
 * string arrays and registered plate images. Each bind points a recycled holder at a row and
 * copies that row's fields into its spinners, colour button, checkbox and text boxes. It also
 * swaps in fresh text watchers. Spinner picks and text edits are written straight back into the
 * list entry at the holder's position, while colour, delete, checkbox and task actions go to the
 * OnClickListener if one is set.
 */
package com.teltetia.qpcrproject.adapter.template.sample_setup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.ui.ImageSpinnerAdapter;
import com.teltetia.qpcrproject.ui.SpinnerAdapter;
import com.teltetia.qpcrproject.util.SoftKeyBoardListener;

import java.util.List;

public class SampleSetUp1TargetAdapter extends BaseRecyclerViewAdapter<TargetSetUpInfo> {

    /**
     * Shared by every row; built once in the constructor and set on each row's spinner at bind
     * time.
     */
    private SpinnerAdapter mGenesSpinnerAdapter;
    private SpinnerAdapter mQuencherSpinnerAdapter;
    /**
     * Backs the task spinner and is created only after the three static addSpinner registrations
     * below.
     */
    private ImageSpinnerAdapter mImageSpinnerAdapter;
    /**
     * Row data that bindData and every listener index by adapter position; it lives in this field
     * rather than in the base class data, so it must be set before the first bind and hold an
     * entry for every bound position.
     */
    private List<TargetSetUpInfo> mSetUpInfos;
    private Context mContext;
    /**
     * Receives row actions; every call site checks it for null, so rows still bind and edit
     * without one.
     */
    private OnClickListener mOnClickListener;

    /**
     * Overwritten with a row's name each time the soft keyboard opens.
     */
    private String target_name;

    private String[] target_genes_type;
    private String[] target_quencher_type;
    private String[] target_tank_type;

    /**
     * Holds the row whose name was edited last, which is read when the soft keyboard opens. It
     * starts at 0, and may point past the end once rows are deleted; that read then skips it.
     */
    private int name_index = 0;
    /**
     * Set by any name edit and cleared again when the keyboard hides.
     */
    private boolean isPush_name = false;

    public List<TargetSetUpInfo> getSetUpInfos() {
        return mSetUpInfos;
    }

    /**
     * The list is kept as given, not copied, so edits made through the rows appear in the caller's
     * list too.
     */
    public void setSetUpInfos(List<TargetSetUpInfo> setUpInfos) {
        this.mSetUpInfos = setUpInfos;
    }

    public SampleSetUp1TargetAdapter(Context context) {
        super();
        mContext = context;
        // A stored genes or quencher value is the index the matching spinner reports, so it is an
        // index into these arrays.
        target_genes_type = context.getResources().getStringArray(R.array.target_genes_type);
        target_quencher_type = mContext.getResources().getStringArray(R.array.target_quencher_type);
        target_tank_type = mContext.getResources().getStringArray(R.array.target_tank_type);
        mGenesSpinnerAdapter = new SpinnerAdapter(mContext, android.R.layout.simple_spinner_item, target_genes_type);
        mQuencherSpinnerAdapter = new SpinnerAdapter(mContext, android.R.layout.simple_spinner_item, target_quencher_type);
        mGenesSpinnerAdapter.setTextSize(20);
        mQuencherSpinnerAdapter.setTextSize(20);
        mGenesSpinnerAdapter.setPadding(0);
        mQuencherSpinnerAdapter.setPadding(0);
        // These static registrations come before createImageAdapter builds the task spinner's
        // adapter, and every new instance of this class repeats them.
        ImageSpinnerAdapter.addSpinner("PlateU", R.drawable.plateu);
        ImageSpinnerAdapter.addSpinner("PlateS", R.drawable.plates);
        ImageSpinnerAdapter.addSpinner("PlateN", R.drawable.platen);
        mImageSpinnerAdapter = ImageSpinnerAdapter.createImageAdapter(mContext);
        mImageSpinnerAdapter.setDropDownViewResource(R.layout.layout_spinner_image2);
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_sample_setup1_target_data_item, parent, false);

        return new SampleSetUp1TargetHolder(view);
    }

    private class SampleSetUp1TargetHolder extends BaseRecyclerViewHolder {
        private View ll_view;
        private CheckBox checkbox;
        private ImageButton ib_color;
        private ImageButton ib_delete;

        private EditText et_name;
        private EditText et_note;
        private EditText et_number;

        private Spinner sp_genes;
        private Spinner sp_quencher;
        private Spinner sp_tank;

        /**
         * Row index written by bindData and read by every listener here; before the first bind it
         * is 0.
         */
        private int position;

        /**
         * Listeners are attached once per holder, not per bind, and find their row through the
         * position field, so a recycled holder reports whichever row it was last bound to.
         */
        public SampleSetUp1TargetHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            checkbox = itemView.findViewById(R.id.checkbox);
            ib_color = itemView.findViewById(R.id.ib_color);
            ib_delete = itemView.findViewById(R.id.ib_delete);
            et_name = itemView.findViewById(R.id.et_name);
            et_note = itemView.findViewById(R.id.et_note);
            et_number = itemView.findViewById(R.id.et_number);
            sp_genes = itemView.findViewById(R.id.sp_genes);
            sp_quencher = itemView.findViewById(R.id.sp_quencher);
            sp_tank = itemView.findViewById(R.id.sp_tank);
            ib_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onColor(position);
                    }
                }
            });
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onDelete(position);
                    }
                }
            });
            // A CheckBox toggles itself before this listener runs, so isChecked is the state the
            // tap asked for; the box is flipped back to its old state and the requested one is
            // passed on, leaving the visible change to the listener and a later bind.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = checkbox.isChecked();
                    if (isChecked) {
                        checkbox.setChecked(false);
                    } else {
                        checkbox.setChecked(true);
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onChecked(isChecked, position, mSetUpInfos.get(position));
                    }
                }
            });
            // The callback's own position parameter is the picked item, so the row comes from the
            // holder field via SampleSetUp1TargetHolder.this; picking item 2 on a holder bound to
            // row 5 stores 2 as row 5's target genes.
            sp_genes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TargetSetUpInfo targetSetUpInfo = mSetUpInfos.get(SampleSetUp1TargetHolder.this.position);
                    targetSetUpInfo.setTarget_genes(position);
                    mSetUpInfos.set(SampleSetUp1TargetHolder.this.position, targetSetUpInfo);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sp_quencher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TargetSetUpInfo targetSetUpInfo = mSetUpInfos.get(SampleSetUp1TargetHolder.this.position);
                    targetSetUpInfo.setQuencher(position);
                    mSetUpInfos.set(SampleSetUp1TargetHolder.this.position, targetSetUpInfo);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Works like the other spinners but also reports the updated entry to the
            // OnClickListener, so the listener runs for any selection event, including one raised
            // while binding.
            sp_tank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TargetSetUpInfo targetSetUpInfo = mSetUpInfos.get(SampleSetUp1TargetHolder.this.position);
                    targetSetUpInfo.setTask(position);
                    mSetUpInfos.set(SampleSetUp1TargetHolder.this.position, targetSetUpInfo);
                    if (mOnClickListener != null) {
                        mOnClickListener.onTaskSelected(SampleSetUp1TargetHolder.this.position, targetSetUpInfo);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        @Override
        protected View getView() {
            return null;
        }
    }

    /**
     * Values are read at getAbsoluteAdapterPosition rather than the position argument. Setting the
     * adapters and selections here can make the spinners raise onItemSelected, which writes the
     * selected index back into the same entry and, for the task spinner, calls onTaskSelected.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        ((SampleSetUp1TargetHolder) holder).sp_genes.setAdapter(mGenesSpinnerAdapter);
        ((SampleSetUp1TargetHolder) holder).sp_tank.setAdapter(mImageSpinnerAdapter);
        ((SampleSetUp1TargetHolder) holder).sp_quencher.setAdapter(mQuencherSpinnerAdapter);

        ((SampleSetUp1TargetHolder) holder).sp_genes.setSelection(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getTarget_genes(), true);
        ((SampleSetUp1TargetHolder) holder).sp_tank.setSelection(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getTask());
        ((SampleSetUp1TargetHolder) holder).sp_quencher.setSelection(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getQuencher());

        ((SampleSetUp1TargetHolder) holder).ib_color.setBackgroundColor(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getColor());
        ((SampleSetUp1TargetHolder) holder).et_name.setText(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getTarget_name());
        ((SampleSetUp1TargetHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((SampleSetUp1TargetHolder) holder).et_note.setText(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getNote());
        ((SampleSetUp1TargetHolder) holder).et_number.setText(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getNumber());

        ((SampleSetUp1TargetHolder) holder).checkbox.setChecked(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getSelected());

        // Drop the watcher from an earlier bind of this recycled view before adding a new one
        if (((SampleSetUp1TargetHolder) holder).et_name.getTag(R.id.et_name) instanceof TextWatcher) {
            ((SampleSetUp1TargetHolder) holder).et_name.removeTextChangedListener((TextWatcher)((SampleSetUp1TargetHolder) holder).et_name.getTag(R.id.et_name));
        }
        // Created on each bind and capturing the holder rather than a fixed index, so an edit
        // lands in whichever row the holder shows at that moment. The setText calls above run
        // while the previous bind's watcher is still attached, so that watcher writes the row's
        // own text back and, for the name, also sets name_index and isPush_name.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remembers the edited row so keyBoardShow can read its name.
                name_index = holder.getAbsoluteAdapterPosition();
                isPush_name = true;
                mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).setTarget_name(s.toString());
            }
        };
        ((SampleSetUp1TargetHolder) holder).et_name.addTextChangedListener(mTextWatcher);
        ((SampleSetUp1TargetHolder) holder).et_name.setTag(R.id.et_name, mTextWatcher);

        // Same remove, create, add and tag steps as the name field, applied to the note field
        // under its own tag key.
        if (((SampleSetUp1TargetHolder) holder).et_note.getTag(R.id.et_note) instanceof TextWatcher) {
            ((SampleSetUp1TargetHolder) holder).et_note.removeTextChangedListener((TextWatcher)((SampleSetUp1TargetHolder) holder).et_note.getTag(R.id.et_note));
        }
        TextWatcher mTextWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).setNote(s.toString());
            }
        };
        ((SampleSetUp1TargetHolder) holder).et_note.addTextChangedListener(mTextWatcher2);
        ((SampleSetUp1TargetHolder) holder).et_note.setTag(R.id.et_note, mTextWatcher2);

        // Same steps again for the number field, tagged under its own id so the three watchers
        // never replace each other.
        if (((SampleSetUp1TargetHolder) holder).et_number.getTag(R.id.et_number) instanceof TextWatcher) {
            ((SampleSetUp1TargetHolder) holder).et_number.removeTextChangedListener((TextWatcher)((SampleSetUp1TargetHolder) holder).et_number.getTag(R.id.et_number));
        }
        TextWatcher mTextWatcher3 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored as the raw string typed, with no parsing here.
                mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).setNumber(s.toString());
            }
        };
        ((SampleSetUp1TargetHolder) holder).et_number.addTextChangedListener(mTextWatcher3);
        ((SampleSetUp1TargetHolder) holder).et_number.setTag(R.id.et_number, mTextWatcher3);

        // This runs on every bind and needs mContext to be an Activity. When the keyboard opens,
        // target_name takes the name of the last edited row, or row 0 before any edit, while that
        // row still exists.
        SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // With three rows and name_index left at 4 after deletions, the check fails and
                // target_name keeps its previous value.
                if (name_index < mSetUpInfos.size()) target_name = mSetUpInfos.get(name_index).getTarget_name();
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard does nothing except clear this flag.
                if (isPush_name) {
                    isPush_name = false;
                }

            }
        });

    }

    /**
     * Replaces any earlier listener; null turns the callbacks off, which every call site
     * tolerates.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }



    /**
     * Positions passed here are the holder's stored row index from its last bind.
     */
    public interface OnClickListener {
        void onColor(int position);
        void onDelete(int position);
        /**
         * isCheck is the state the tap asked for, while the checkbox still shows the old state.
         */
        void onChecked(boolean isCheck, int position, TargetSetUpInfo targetSetUpInfo);
        void onTaskSelected(int position, TargetSetUpInfo targetSetUpInfo);
    }
}
