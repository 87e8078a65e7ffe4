/*
 * Fetches scores by handing the caller's parameters and method to Util.openUrl against one fixed
 * endpoint, returning its response string.
 */
package com.dortarix.turkeyrun;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class BlogsAPI{
	protected static String BASE_URL = "http://www.game-scores.example/~site";
    /**
     * Built once when the class initializes, so later changes to BASE_URL do not change this path.
     */
    protected static String SCORE_GET_PATH = BASE_URL+"/scores/turkeyrun_score_get2.php";
	public String score_get(Bundle parameters, String method) throws FileNotFoundException,
    MalformedURLException, IOException{
		return Util.openUrl(SCORE_GET_PATH, method, parameters);
	}
}
