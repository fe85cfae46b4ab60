package ru.renlalia.clan;

/**
 * Holds a player name exactly as given; Clan compares it ignoring case.
 */
public class Member
{
    private String name;

    public Member(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
