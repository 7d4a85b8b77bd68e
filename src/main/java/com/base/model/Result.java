package com.base.model;

/**
 * A server answer: {"result": "..."}, where the value is often JSON in a string.
 */
public class Result {
    public String result;
}
