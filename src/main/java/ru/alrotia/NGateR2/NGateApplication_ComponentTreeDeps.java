/*
 * Empty class with no members or annotations.
 */
package ru.alrotia.NGateR2;

class NGateApplication_ComponentTreeDeps {
}
