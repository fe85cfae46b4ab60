/*
 * The relation one clan records toward another; MySQL stores the constant's name.
 */
package ru.renlalia.clan;

public enum ClanStanding
{
    WAR,
    ALLY;
}
