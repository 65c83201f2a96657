/*
 * Reads two text files, front then back, and returns their contents through the use case callback.
 * Each file's lines are joined with no separators. A read error on either file reports onError,
 * with no partial result.
 */
package com.q2.app.core.mrdc.usecases;

import com.q2.q2_utils.usecase.UseCase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ReadSubmissionFilesUseCase
        extends UseCase<ReadSubmissionFilesUseCase.RequestValues,
        ReadSubmissionFilesUseCase.ResponseValue>
{
    private String readBase64DataFromFile(File file)
            throws IOException
    {

        StringBuilder builder = new StringBuilder();

        // try-with-resources closes the reader even when readLine throws.
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            String tempLine;
            while ((tempLine = in.readLine()) != null)
            {
                // readLine drops line terminators, so the lines "AB" and "CD" become "ABCD", which
                // removes any wrapping in the text.
                builder.append(tempLine);
            }
        }

        return builder.toString();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues)
    {
        try
        {
            // The files are read in order; if the front read throws, the back file is never
            // opened.
            String frontData = readBase64DataFromFile(requestValues.frontFile);
            String backData = readBase64DataFromFile(requestValues.backFile);
            ResponseValue responseValue = new ResponseValue(frontData,
                    backData);

            getUseCaseCallback().onSuccess(responseValue);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The exception is only printed, so the callback gets no detail about which file
            // failed.
            getUseCaseCallback().onError();
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue
    {

        private final String frontData, backData;

        public ResponseValue(final String frontData, final String backData)
        {

            this.frontData = frontData;
            this.backData = backData;
        }

        public String getBackData()
        {
            return backData;
        }

        public String getFrontData()
        {
            return frontData;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues
    {

        /**
         * The enclosing use case reads these fields directly, since they have no getters.
         */
        private final File frontFile;
        private final File backFile;

        public RequestValues(File frontFile, File backFile)
        {
            this.frontFile = frontFile;
            this.backFile = backFile;
        }
    }
}
