// Part of the in-memory stand-in for the webi and pjs generic container servers: times the container's own calls.
package com.torvevia.generic.container.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the in-memory generic container server stand-in: times the container's own calls.
 * Calls are kept as a tree package / class / method / nested calls, each node with count, min,
 * max and cumulated time in milliseconds, and the last elapsed times of each call path
 * ("package+class+method+child...").
 */
public final class Profiler {

    static final int HISTORY_SIZE = 100;

    /** One timed call site. */
    public static final class Node {
        final String name;
        int count = 0;
        double minTime = 0.0;
        double maxTime = 0.0;
        double cumulativeTime = 0.0;
        final Map<String, Node> children = new LinkedHashMap<String, Node>();

        Node(String aName) {
            name = aName;
        }

        synchronized Node child(String aName) {
            Node child = children.get(aName);
            if (child == null) {
                child = new Node(aName);
                children.put(aName, child);
            }
            return child;
        }

        synchronized void record(double elapsed) {
            minTime = (count == 0) ? elapsed : Math.min(minTime, elapsed);
            maxTime = Math.max(maxTime, elapsed);
            cumulativeTime += elapsed;
            count++;
        }

        double averageTime() {
            return (count == 0) ? 0.0 : cumulativeTime / count;
        }

        synchronized List<Node> childList() {
            return new ArrayList<Node>(children.values());
        }
    }

    private final Node _root = new Node("");
    private final Map<String, Deque<Double>> _history = new HashMap<String, Deque<Double>>();
    private final ThreadLocal<Deque<Object[]>> _stack = new ThreadLocal<Deque<Object[]>>() {
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<Object[]>();
        }
    };
    private volatile boolean _enabled = true;

    void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * Starts timing a call; a call started while another runs on the same thread is recorded as
     * its child.
     */
    public void enter(String packageName, String className, String methodName) {
        Deque<Object[]> stack = _stack.get();
        Node node;
        String path;
        if (stack.isEmpty()) {
            node = _root.child(packageName).child(className).child(methodName);
            path = packageName + "+" + className + "+" + methodName;
        } else {
            Object[] parent = stack.peek();
            node = ((Node) parent[0]).child(methodName);
            path = parent[1] + "+" + methodName;
        }
        stack.push(new Object[] { node, path, Long.valueOf(System.nanoTime()) });
    }

    /** Ends the call last started on this thread. */
    public void exit() {
        Object[] call = _stack.get().pop();
        if (!_enabled) {
            return;
        }
        double elapsed = (System.nanoTime() - ((Long) call[2]).longValue()) / 1000000.0;
        ((Node) call[0]).record(elapsed);
        synchronized (_history) {
            Deque<Double> times = _history.get(call[1]);
            if (times == null) {
                times = new ArrayDeque<Double>();
                _history.put((String) call[1], times);
            }
            if (times.size() == HISTORY_SIZE) {
                times.removeFirst();
            }
            times.addLast(Double.valueOf(elapsed));
        }
    }

    public double[] getHistory(String path) {
        synchronized (_history) {
            Deque<Double> times = _history.get(path);
            if (times == null) {
                return new double[0];
            }
            double[] result = new double[times.size()];
            int i = 0;
            for (Double time : times) {
                result[i++] = time.doubleValue();
            }
            return result;
        }
    }

    /** The package nodes; their children are classes, then methods. */
    public List<Node> getPackages() {
        return _root.childList();
    }

    public Node getPackage(String packageName) {
        synchronized (_root) {
            return _root.children.get(packageName);
        }
    }

    /** Count and cumulated time of all top-level calls of a method name, whatever their class. */
    double[] getMethodTotals(String methodName) {
        double[] totals = new double[2];
        for (Node pkg : getPackages()) {
            for (Node cls : pkg.childList()) {
                for (Node method : cls.childList()) {
                    if (method.name.equals(methodName)) {
                        totals[0] += method.count;
                        totals[1] += method.cumulativeTime;
                    }
                }
            }
        }
        return totals;
    }

    public void reset() {
        synchronized (_root) {
            _root.children.clear();
        }
        synchronized (_history) {
            _history.clear();
        }
    }
}
