/*
 * Lists the keys of a JSON object as tappable rows and routes each tap by the type of that key's
 * value. A nested object reopens ModuleListActivity one level deeper, a non-empty array opens a
 * subject screen chosen by settings.architecture, and an empty array calls displayLargeAd with
 * null. The constants Z and A to E are the architecture codes also read by ModuleListActivity and
 * SubjectAdapter. Both binding and clicking turn a position into a key through modules.names() on
 * the same unchanged object, so a tapped row resolves to the key it displays.
 */
package com.dordezo.catalog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.R;
import com.dordezo.ads4.LinearSubjectActivity;
import com.dordezo.ads4.StaggeredSubjectActivity;
import com.dordezo.funnel.AdManager;
import com.dordezo.funnel.SubjectListActivity;
import com.dordezo.ads2.MechanismActivity;
import com.dordezo.ads3.SubjectActivity;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Architecture codes matched against settings.architecture; Z is 0, the value optInt yields
     * for a missing key when no default is given.
     */
    public static final int A = 1;
    public static final int B = 2;
    public static final int C = 3;
    public static final int D = 4;
    public static final int E = 5;
    public static final int Z = 0;
    /**
     * Kept by reference; its keys are the rows, so row count and row labels both depend on it not
     * changing while shown.
     */
    private final JSONObject modules;

    public ModuleMenuAdapter(JSONObject modules) {
        this.modules = modules;
        // Stable IDs here are just the positions from getItemId.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder((CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        // optString(position) on the names array yields the key name that labels this row.
        item.textView.setText(Objects.requireNonNull(modules.names()).optString(position));
    }

    @Override
    public int getItemCount() {
        // One row per key; an empty object gives zero rows.
        return modules.length();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, which holds steady only while the key set is unchanged.
        return position;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ItemHolder(CardView view) {
            super(view);
            textView = view.findViewById(R.id.guide_item_text);
            view.setOnClickListener(v -> {
                // The position is read at tap time and mapped back to its key; a value that is
                // neither an object nor an array, such as a string or number, makes the tap do
                // nothing.
                Object entry = modules.opt(Objects.requireNonNull(modules.names()).optString(getAbsoluteAdapterPosition()));
                if (entry instanceof JSONObject) {
                    // The nested object travels as its JSON string, and ModuleListActivity parses
                    // it back from the "modules" extra.
                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), ModuleListActivity.class).putExtra("modules", entry.toString()));
                } else if (entry instanceof JSONArray) {
                    if (((JSONArray) entry).length() > 0) {
                        // Without settings the tap goes to SubjectListActivity, the same screen
                        // the B default picks when settings lack an architecture; a code outside 0
                        // to 5 matches no case, so the tap does nothing.
                        if (!AdManager.config.isNull("settings")) {
                            // The configured architecture picks the screen that lists the subjects
                            switch (Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optInt("architecture", ModuleMenuAdapter.B)) {
                                case ModuleMenuAdapter.Z:
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), SubjectActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                                case ModuleMenuAdapter.A:
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), MechanismActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                                case ModuleMenuAdapter.C:
                                    // C opens the horizontal pager in this package, which lists
                                    // the array through SubjectAdapter.
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), SubjectPagerActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                                case ModuleMenuAdapter.D:
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), StaggeredSubjectActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                                case ModuleMenuAdapter.E:
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), LinearSubjectActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                                case ModuleMenuAdapter.B:
                                    AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), SubjectListActivity.class).putExtra("subjects", entry.toString()));
                                    break;
                            }
                        } else {
                            AdManager.displayLargeAd(v.getContext(), new Intent(v.getContext(), SubjectListActivity.class).putExtra("subjects", entry.toString()));
                        }
                    } else {
                        // An empty array has nothing to list, so no screen is passed.
                        AdManager.displayLargeAd(v.getContext(), null);
                    }

                }

            });
        }
    }
}
