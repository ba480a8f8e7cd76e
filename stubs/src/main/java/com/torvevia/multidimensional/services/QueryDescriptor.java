// Stand-in for the MDAS query descriptor of the multidimensional analysis services client. Its
// arguments (called as (2, 1)) are not used: every new query starts with the same layout (see Query).
package com.torvevia.multidimensional.services;

public class QueryDescriptor {
    public QueryDescriptor(int first, int second) {
    }
}
