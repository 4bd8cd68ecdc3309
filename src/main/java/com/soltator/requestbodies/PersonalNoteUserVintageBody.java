package com.soltator.requestbodies;

public class PersonalNoteUserVintageBody {
    public final String personal_note;

    public PersonalNoteUserVintageBody(String personalNote) {
        this.personal_note = personalNote;
    }
}
