package com.dranetor.sdk.occa.infostore;

/**
 * The roles a principal can be given on an object; ADVANCED means its own rights instead of a
 * role.
 */
public interface IRole
{
    int NO_ACCESS = 1;
    int VIEW = 2;
    int SCHEDULE = 3;
    int VIEW_ON_DEMAND = 4;
    int FULL_CONTROL = 5;
    int ADVANCED = 6;
}
