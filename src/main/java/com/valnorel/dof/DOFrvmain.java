package com.valnorel.dof;

/**
 * Reverse mode screen: the mode spinner, set to its own position, and the banner.
 */
public class DOFrvmain extends DOFqmain {
    {
        mode = 3;
    }
}
