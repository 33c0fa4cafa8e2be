/*
 * Carries one task's message, amount, total count and completed count as strings, plus a
 * completion flag, along with a private flag and time value reachable only through accessors. The
 * public fields can be set directly or through the setters. Passing a Task through an Android
 * Parcel goes through writeToParcel and the CREATOR, which calls the protected constructor. Both
 * sides handle the same seven fields in the same order: taskComplete, the four strings, flag, then
 * time.
 */
package com.lannonex.activity.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {
    public String taskMsg;//任务消息
    public String taskAmount;//任务数量
    public String taskCounts;//任务量
    public String taskCompleteCounts;//已经完成的任务量
    public boolean taskComplete;//任务是否完成

    private boolean flag = false;
    private long time = 0;

    /**
     * Only reached through CREATOR; it has to consume exactly what writeToParcel produced, or
     * every later field reads from the wrong offset.
     */
    protected Task(Parcel in) {
        // Read in the order writeToParcel writes. readValue returns a boxed Boolean; the cast
        // unboxes it, so the matching write has to use writeValue for these fields too.
        taskComplete = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        taskMsg = in.readString();
        taskAmount = in.readString();
        taskCounts = in.readString();
        taskCompleteCounts = in.readString();
        flag = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        time = in.readLong();
    }

    public Task() {
    }

    /**
     * Android finds this static field by name to rebuild a Task from a parcel or to make typed
     * arrays of them.
     */
    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any change to this order or to a field's write method needs the same change in the
        // parcel constructor.
        dest.writeValue(taskComplete);
        dest.writeString(taskMsg);
        dest.writeString(taskAmount);
        dest.writeString(taskCounts);
        dest.writeString(taskCompleteCounts);
        dest.writeValue(flag);
        dest.writeLong(time);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getTaskComplete() {
        return taskComplete;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public String getTaskMsg() {
        return taskMsg;
    }

    public void setTaskMsg(String taskMsg) {
        this.taskMsg = taskMsg;
    }

    public String getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(String taskAmount) {
        this.taskAmount = taskAmount;
    }

    public String getTaskCounts() {
        return taskCounts;
    }

    public void setTaskCounts(String taskCounts) {
        this.taskCounts = taskCounts;
    }

    public String getTaskCompleteCounts() {
        return taskCompleteCounts;
    }

    public void setTaskCompleteCounts(String taskCompleteCounts) {
        this.taskCompleteCounts = taskCompleteCounts;
    }

    @Override
    public String toString() {
        // Lists flag and time first, unlike the parcel order.
        return "Task{" +
                "flag=" + flag +
                ", time=" + time +
                ", taskComplete=" + taskComplete +
                ", taskMsg='" + taskMsg + '\'' +
                ", taskAmount='" + taskAmount + '\'' +
                ", taskCounts='" + taskCounts + '\'' +
                ", taskCompleteCounts='" + taskCompleteCounts + '\'' +
                '}';
    }
}
