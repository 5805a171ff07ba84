/*
 * Two-way conversion contract between a type T and Jackson JSON trees.
 */
package com.drarotor.replies;

import com.fasterxml.jackson.databind.JsonNode;

public interface JsonMapper<T> {
    Class<T> forClass();
    JsonNode asJson(T object);
    T asObject(JsonNode jsonNode);
}
