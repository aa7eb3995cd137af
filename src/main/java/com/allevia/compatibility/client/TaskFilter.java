package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ITaskFilterAttributes;

/**
 * Every search uses 3 for the name field, 6 for category and 7 for creation time. As criteria, 1
 * means equal, 8 starts with and 10 contains; 5 and 6 compare the full time, 14 and 15 the time of
 * day.
 */
public class TaskFilter extends Filter implements ITaskFilterAttributes {

    public TaskFilter(Server server) {
        super((short) 163, server);
    }

    /**
    * Filters Tasks based on a name start match.
    * This is the same as forTaskNameStartingWith().
    * @return TaskFilter object.
    * @param userName The String object containing the name for comparison.
    */
    public TaskFilter forUserNameStartingWith(String userName) {
        // Uses the same field and criterion as forTaskNameStartingWith, so both give identical
        // filters.
        addSearchBy((short) 3, (short) 8, userName);
        return this;
    }

    /**
    * Filters Tasks based on a name contains match.
    * This is the same as forTaskNameContaining().
    * @return TaskFilter object.
    * @param userName The String object containing the name for comparison.
    */
    public TaskFilter forUserNameContaining(String userName) {
        // Uses the same field and criterion as forTaskNameContaining.
        addSearchBy((short) 3, (short) 10, userName);
        return this;
    }

    /**
    * Filters Tasks based on a task name equality match.
    * Compares populated Task names with a String object.
    * @return TaskFilter object.
    * @param name The String object containing the name for comparison.
    */
    public TaskFilter forTaskNameEqualTo(String name) {
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

    /**
    * Filters Tasks based on a task name contains match.
    * @return TaskFilter object.
    * @param name The String object containing the name for comparison.
    */
    public TaskFilter forTaskNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }

    /**
    * Filters Tasks based on a task name start match.
    * @return TaskFilter object.
    * @param name The String object containing the name for comparison.
    */
    public TaskFilter forTaskNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }

    /**
    * Filters Tasks based on a category name equality match.
    * Compares populated Task category names with a String object.
    * @return TaskFilter object.
    * @param name The String object containing the category name for comparison.
    */
    public TaskFilter forCategoryEqualTo(String name) {
        addSearchBy((short) 6, (short) 1, name);
        return this;
    }

    /**
    * Filters Tasks based on a category name contains match.
    * @return TaskFilter object.
    * @param name The String object containing the category name for comparison.
    */
    public TaskFilter forCategoryContaining(String name) {
        addSearchBy((short) 6, (short) 10, name);
        return this;
    }

    /**
    * Filters Tasks based on a category name start match.
    * @return TaskFilter object.
    * @param name The String object containing the category name for comparison.
    */
    public TaskFilter forCategoryStartingWith(String name) {
        addSearchBy((short) 6, (short) 8, name);
        return this;
    }

    /**
    * Filters the Tasks based on the tasks creation time of day.
    * Selects all Tasks whose creation times are before the Time object provided.
    * @return TaskFilter object.
    * @param creationTime A Time object containing the creation time.
    */
    public TaskFilter forCreationTimeOfDayLessThan(Time creationTime) {
        return forCreationTime((short) 14, creationTime);
    }

    /**
    * Filters the Tasks based on the task creation time.
    * Selects all tasks whose creation times are on or after the time passed in.
    * @return TaskFilter object.
    * @param creationTime A Time object containing the creation time.
    */
    public TaskFilter forCreationTimeGreaterThanOrEqualTo(Time creationTime) {
        return forCreationTime((short) 6, creationTime);
    }

    /**
    * Filters the Tasks based on the task creation time of day.
    * Selects all Tasks whose creation times are on or after the Time object provided.
    * @return TaskFilter object.
    * @param creationTime A Time object containing the creation time.
    */
    public TaskFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time creationTime) {
        return forCreationTime((short) 15, creationTime);
    }

    /**
    * Filters the Tasks based on the task creation time.
    * Selects all tasks whose creation times are before the time passed in.
    * @return TaskFilter object.
    * @param creationTime A Time object containing the creation time.
    */
    public TaskFilter forCreationTimeLessThan(Time creationTime) {
        return forCreationTime((short) 5, creationTime);
    }

    /**
     * Each call adds another search condition; the filter object is returned so calls can be
     * chained.
     */
    private TaskFilter forCreationTime(short criteria, Time creationTime) {
        addSearchBy((short) 7, criteria, creationTime);
        return this;
    }
}
