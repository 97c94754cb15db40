package com.velvonor.yukan.a;

import android.graphics.Bitmap;

/**
 * A cause, or a user's connections to one. Duration is the completed time in minutes and goal is
 * in hours. Some fields carry other meanings: description is the project title, id the project
 * description, imageUrl the large description, status the promoter name, date the promoter
 * description, notes the sponsor name and unit the web address.
 */
public class Workout implements Cloneable {

    private String title;
    private String description;
    private String id;
    private String imageUrl;
    private String status;
    private String date;
    private String unit;
    private String notes;
    private String projectId;
    private Bitmap image;
    private int distance;
    private int duration;
    private int goal;
    private int myMinutes;

    public Workout() {
    }

    public Workout(String title, int distance, int duration, int goal, String date, String unit) {
        this.title = title;
        this.distance = distance;
        this.duration = duration;
        this.goal = goal;
        this.date = date;
        this.unit = unit;
    }

    /**
     * A shallow copy: the image is shared.
     */
    @Override
    public Workout clone() {
        try {
            return (Workout) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Completed share of the goal in percent, not capped: 90 minutes of a 3 hour goal give 50,
     * 240 minutes of 2 hours give 200. A goal of 0 gives 0.
     */
    public float getProgress() {
        if (goal == 0) {
            return 0;
        }
        return duration * 100f / (goal * 60);
    }

    /**
     * getProgress rounded down, with "%": "50%".
     */
    public String getPercentageText() {
        return (int) getProgress() + "%";
    }

    /**
     * The same text as getPercentageText.
     */
    public String getProgressText() {
        return getPercentageText();
    }

    /**
     * The goal in hours: "40h".
     */
    public String getGoalText() {
        return goal + "h";
    }

    /**
     * The completed time in whole hours, rounded down: 150 minutes give "2h".
     */
    public String getTimeText() {
        return duration / 60 + "h";
    }

    /**
     * True once the card holds everything the detail view shows apart from the web address:
     * the project texts, the promoter name and description, and the image.
     */
    public boolean isValid() {
        return description != null && id != null && imageUrl != null && status != null
                && date != null && image != null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getMyMinutes() {
        return myMinutes;
    }

    public void setMyMinutes(int myMinutes) {
        this.myMinutes = myMinutes;
    }
}
