/*
 * A character trie that stores words and returns every stored word that starts with a given
 * prefix. insert walks or creates one node per character and marks the last node as a word end;
 * autoComplete walks down the prefix and then collect gathers every word below that node
 * depth-first.
 */
package com.welnofen.voice.english.Modelss;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Trie of the English dictionary words, used for auto-completion.
 */
public class AutoCompleteWord {

    private static class Node {
        /**
         * A TreeMap orders children by char value, so upper-case letters sort before lower-case
         * ones: "Zoo" comes before "apple".
         */
        final TreeMap<Character, Node> children = new TreeMap<>();
        boolean isWord;
    }

    private final Node root = new Node();

    public void insert(String word) {
        // Null and empty words are skipped, so the empty string is never a stored word.
        if (word == null || word.isEmpty()) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            Node child = node.children.get(c);
            if (child == null) {
                child = new Node();
                node.children.put(c, child);
            }
            node = child;
        }
        // Inserting a word twice only sets the flag again; words are not counted.
        node.isWord = true;
    }

    /**
     * Returns a new mutable list of the words starting with prefix, in alphabetical order
     * (the prefix itself first when it is a word).
     */
    public List<String> autoComplete(String prefix) {
        List<String> words = new ArrayList<>();
        if (prefix == null) {
            return words;
        }
        Node node = root;
        // An empty prefix skips the loop and returns every stored word.
        for (int i = 0; i < prefix.length(); i++) {
            node = node.children.get(prefix.charAt(i));
            if (node == null) {
                return words;
            }
        }
        collect(node, new StringBuilder(prefix), words);
        return words;
    }

    /**
     * With "car", "cart" and "cat" stored, autoComplete("ca") reaches the node after "a", finds
     * "car" at r, then "cart" below it, then "cat", giving ["car", "cart", "cat"].
     */
    private void collect(Node node, StringBuilder current, List<String> words) {
        if (node.isWord) {
            words.add(current.toString());
        }
        for (Map.Entry<Character, Node> entry : node.children.entrySet()) {
            current.append(entry.getKey().charValue());
            collect(entry.getValue(), current, words);
            // One builder is shared by the whole walk; removing the appended char restores the
            // prefix before the next sibling is tried.
            current.setLength(current.length() - 1);
        }
    }
}
