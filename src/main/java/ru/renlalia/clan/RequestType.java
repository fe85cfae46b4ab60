package ru.renlalia.clan;

public enum RequestType
{
    INVITE,
    WAR,
    ALLY;
}
