package com.quarera.gateway.domain.entity;

/**
 * Marker interface for database models
 */
public interface Model {
}
