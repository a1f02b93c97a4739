/*
 * Builds one shared autocomplete dictionary from a word list on a background AsyncTask. The
 * constructor starts the task. The task reads the stream as UTF-8, one word per line, into a new
 * AutoCompleteWord. onPostExecute swaps that object into mDictionary on the main thread. Until the
 * swap, complete queries the AutoCompleteWord made with the object, which has nothing inserted.
 */
package com.welnofen.voice.english.Modelss;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.welnofen.voice.english.util.AppLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

@Keep
public class DictionaryModels {

        private static DictionaryModels instance;

        public AutoCompleteWord mDictionary = new AutoCompleteWord();

         protected DictionaryModels(InputStream enIn) {
            new DictionaryLoadTask().execute(enIn);
        }

       /**
        * Only the first call's stream is read; each later call returns the existing instance and
        * leaves its stream untouched.
        */
       public static DictionaryModels getInstance(InputStream enIn) {
             if(instance==null)
               instance=new DictionaryModels(enIn);
            return instance;
        }

         /**
          * Queries whichever dictionary mDictionary holds now, so results change once loading
          * finishes.
          */
         public Collection<String> complete(String word) {
            return mDictionary.autoComplete(word);
        }

       private class DictionaryLoadTask extends AsyncTask<InputStream, Void, AutoCompleteWord> {
            @Override
            public AutoCompleteWord doInBackground(InputStream... in) {
                // try-with-resources closes the reader, and with it the given stream, on both
                // success and failure.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(in[0], StandardCharsets.UTF_8))) {
                    AutoCompleteWord dictionary = new AutoCompleteWord();
                    String line;
                    while((line = br.readLine()) != null) {
                        // Lines are trimmed, so " cat " is stored as "cat", and a blank line is
                        // passed to insert as an empty string.
                        dictionary.insert(line.trim());
                    }

                    return dictionary;
                } catch (Exception e) {
                    AppLog.logDebugException(DictionaryLoadTask.class.getName(),
                         "Cannot load auto-complete trie for English", e);
                    // Any failure is logged and yields an empty dictionary, so onPostExecute
                    // always gets a non-null value.
                    return new AutoCompleteWord();
                }
            }

            @Override
            public void onPostExecute(AutoCompleteWord result) {
                mDictionary = result;
            }
        }
    }
