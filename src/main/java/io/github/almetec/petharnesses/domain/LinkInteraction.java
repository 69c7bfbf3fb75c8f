/*
 * The three possible outcomes of using a harness on a pet.
 */
package io.github.almetec.petharnesses.domain;

public enum LinkInteraction { ATTACH_NEW, DETACH, REJECT }
