package app.network2;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.soltator.retrofit.CustomNullsTypeAdapterFactory;

import java.io.IOException;
import java.util.Objects;

/**
 * Converts values with the delegate adapter through a {@code JsonElement} tree,
 * which the element adapter reads and writes.
 */
public class ElementBridgeAdapter extends TypeAdapter<Object>
{
    /**
     * Values are converted with delegate through a JsonElement tree, which elementAdapter reads
     * and writes.
     */
    public final TypeAdapter delegate;
    public final TypeAdapter elementAdapter;

    public ElementBridgeAdapter(CustomNullsTypeAdapterFactory gson, TypeAdapter delegate, TypeAdapter elementAdapter)
    {
        this.delegate = delegate;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonElement tree = (JsonElement) elementAdapter.read(in);
        Objects.requireNonNull(delegate);
        try {
            return delegate.read(new JsonTreeReader(tree));
        } catch (IOException e) {
            // IOExceptions from the tree reader and writer are rethrown as JsonIOException.
            throw new JsonIOException(e);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        JsonElement tree;

        Objects.requireNonNull(delegate);
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            delegate.write(jsonWriter, value);
            tree = jsonWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }

        // Null serialization is turned on for the output writer before the tree is written; it is
        // left on afterwards.
        out.setSerializeNulls(true);
        elementAdapter.write(out, tree);
    }
}
