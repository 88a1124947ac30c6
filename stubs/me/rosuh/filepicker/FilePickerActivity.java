// Stand-in for me.rosuh.filepicker.FilePickerActivity of AndroidFilePicker (not served by any
// registry): lists the folders and files under the root folder (folders open on tap, files are
// checked on tap up to the maximum) and returns RESULT_OK with the checked paths kept in
// FilePickerManager. Needs a manifest entry.
package me.rosuh.filepicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerResult;

public class FilePickerActivity extends Activity {

    public static final String EXTRA_ROOT = "file_picker_root";
    public static final String EXTRA_MAX = "file_picker_max";

    private File root;
    private File current;
    private int max;
    private final List<File> entries = new ArrayList<>();
    private final List<String> checked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rootPath = getIntent().getStringExtra(EXTRA_ROOT);
        root = new File(rootPath == null ? "/" : rootPath);
        max = getIntent().getIntExtra(EXTRA_MAX, Integer.MAX_VALUE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pathView = new TextView(this);
        bar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        doneView = new TextView(this);
        doneView.setPadding(24, 24, 24, 24);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickerResult.deliver(checked);
                setResult(RESULT_OK);
                finish();
            }
        });
        bar.addView(doneView);
        layout.addView(bar);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                File file = entries.get(position);
                view.setBackgroundColor(checked.contains(file.getAbsolutePath()) ? 0x3300AAFF : Color.TRANSPARENT);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                String path = file.getAbsolutePath();
                if (checked.contains(path)) {
                    checked.remove(path);
                } else if (checked.size() < max) {
                    checked.add(path);
                }
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        show(root);
    }

    private void show(File folder) {
        current = folder;
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            entries.addAll(Arrays.asList(files));
        }
        adapter.clear();
        for (File file : entries) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        pathView.setText(folder.getAbsolutePath());
        updateDone();
    }

    private void updateDone() {
        doneView.setText(checked.isEmpty() ? "确定" : "确定(" + checked.size() + ")");
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            FilePickerResult.deliver(null);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
