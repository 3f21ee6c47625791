/*
 * Immutable value type for a team and its seed, compared and hashed on all four fields.
 */
package unnamed;

public final class BasketballTeamSeed
{
    public final int id;

    public final String name;

    public final String logo;

    public final int seed;

    /**
     * Takes seed second, ahead of name and logo, unlike the declaration order of the fields.
     */
    public BasketballTeamSeed(int id, int seed, String name, String logo)
    {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.seed = seed;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o instanceof BasketballTeamSeed)
        {
            BasketballTeamSeed other = (BasketballTeamSeed) o;
            // name and logo are compared with equals, so an instance built with a null name or
            // logo throws NullPointerException here.
            if (id == other.id && name.equals(other.name) && logo.equals(other.logo) && seed == other.seed)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        int hash = Integer.hashCode(id);
        // Mixes the same four fields as equals with multiplier 31, so equal objects always get
        // equal hashes.
        hash = hash * 31 + name.hashCode();
        hash = hash * 31 + logo.hashCode();
        hash = hash * 31 + Integer.hashCode(seed);
        return hash;
    }

    @Override
    public String toString()
    {
        return "BasketballTeamSeed(" +
                "id=" + id +
                ", name=" + name +
                ", logo=" + logo +
                ", seed=" + seed +
                ")";
    }
}
