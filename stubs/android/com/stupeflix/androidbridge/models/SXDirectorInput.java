/*
 * Stand-in for the rendering engine's director input model (the engine library is not served):
 * the project and the render parameters that the app carries from screen to screen.
 */
package com.stupeflix.androidbridge.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Crosses a Parcel as three strings, written and read in the same order: the project's class name,
 * then the parameters and the project as Gson JSON; the project class needs a no-argument
 * constructor.
 */
public class SXDirectorInput<T> implements Parcelable {

    public static class Parameters {
        public String aspect_ratio;
    }

    public Parameters parameters = new Parameters();
    public T project;
    private final transient Class<T> projectClass;

    public SXDirectorInput(Class<T> projectClass) {
        this.projectClass = projectClass;
        try {
            project = projectClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectClass.getName());
        dest.writeString(new Gson().toJson(parameters));
        dest.writeString(new Gson().toJson(project));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Creator<SXDirectorInput> CREATOR = new Creator<SXDirectorInput>() {
        @Override
        public SXDirectorInput createFromParcel(Parcel source) {
            try {
                Class projectClass = Class.forName(source.readString());
                SXDirectorInput input = new SXDirectorInput(projectClass);
                input.parameters = new Gson().fromJson(source.readString(), Parameters.class);
                input.project = new Gson().fromJson(source.readString(), projectClass);
                return input;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public SXDirectorInput[] newArray(int size) {
            return new SXDirectorInput[size];
        }
    };
}
