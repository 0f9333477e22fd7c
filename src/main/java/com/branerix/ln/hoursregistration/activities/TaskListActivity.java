package com.branerix.ln.hoursregistration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.branerix.ln.hoursregistration.R;
import com.branerix.ln.hoursregistration.adapters.TasksAdapter;
import com.branerix.ln.hoursregistration.datamodels.ActivityLine;
import com.branerix.ln.hoursregistration.datamodels.Task;
import com.branerix.ln.hoursregistration.utilities.Utils;

import java.util.ArrayList;

/**
 * Lets the user pick a task of the chosen activity ("defaultTasks") or a standard task
 * ("serviceTasks"). Returns the pick, an ActivityLine or a Task, under "selectedTask" with
 * RESULT_OK.
 */
public class TaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private ArrayList mainList = new ArrayList();
    private TasksAdapter tasksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        Utils.trackLogThread("TaskListActivity created");
        getSupportActionBar().setTitle(getString(R.string.task));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        ArrayList<ActivityLine> defaultTasks = intent.getParcelableArrayListExtra("defaultTasks");
        ArrayList<Task> serviceTasks = intent.getParcelableArrayListExtra("serviceTasks");
        ActivityLine selectedTask = intent.getParcelableExtra("selectedTask");

        // Headers only when the activity has tasks: [default header, activity tasks, standard
        // header, standard tasks]; otherwise the standard tasks alone.
        if (defaultTasks != null && defaultTasks.size() > 0) {
            mainList.add(intent.getStringExtra("default"));
            mainList.addAll(defaultTasks);
            mainList.add(intent.getStringExtra("standard"));
        }
        if (serviceTasks != null)
            mainList.addAll(serviceTasks);

        // Marks the current task: an activity line by line and task, a standard task (line "0")
        // by its text.
        int listScrollPosition = 0;
        for (int i = 0; i < mainList.size(); i++) {
            Object item = mainList.get(i);
            if (item instanceof ActivityLine) {
                ActivityLine line = (ActivityLine) item;
                line.isSelected = selectedTask != null && String.valueOf(line.getLine()).equals(selectedTask.getLine())
                        && line.toString().equals(selectedTask.toString());
                if (line.isSelected) listScrollPosition = i;
            } else if (item instanceof Task) {
                Task task = (Task) item;
                task.isSelected = selectedTask != null && "0".equals(selectedTask.getLine())
                        && task.toString().equals(selectedTask.toString());
                if (task.isSelected) listScrollPosition = i;
            }
        }

        tasksAdapter = new TasksAdapter(this, mainList);
        ListView listView = (ListView) findViewById(R.id.tasksList);
        listView.setAdapter(tasksAdapter);
        listView.setSelection(listScrollPosition);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.searchTask).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof String) return;
        Utils.trackLogThread("selected task is " + item);
        Intent intent = new Intent();
        intent.putExtra("selectedTask", (Parcelable) item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        tasksAdapter.getFilter().filter(newText);
        return false;
    }
}
